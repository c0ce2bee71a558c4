/*
 * Keeps the app's menus in static fields and shows or hides the sync notification item and the
 * reset item on them. getMenuId maps a menuConfigurations value to a menu resource. Callers
 * register menus through the setMenu overloads, one field for each menu type. syncIconDisplay and
 * syncIconHide then set the shared mDisplaySync flag and apply it to whichever stored menus are
 * non-null, and syncIconUpdate reapplies the flag, for example after a new menu is set.
 * getMenuSelector lazily creates one shared instance, and since every field is static, all
 * instances see the same menus and flag.
 */
package com.tormevel.flexso.utils;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.tormevel.flexso.R;

public class MenuController 
{
	public enum menuConfigurations
	{
		/* The default configuration */
		STANDARD_SCREEN, 
		/* The top menu of the application */
		HOME_SCREEN,
		/* The default configuration with the reset option */
		STANDARD_SCREEN_RESET_OPTION,
	};
	
    /**
     * Shared instance created on first getMenuSelector call and cleared by finish.
     */
    private static MenuController mRef;
    /**
     * Platform menu stored by setMenu(android.view.Menu); while it is null, the static
     * setMenuSyncingVisible(boolean) does nothing.
     */
    private static android.view.Menu mMenuAbs;
    /**
     * Last visibility set by syncIconDisplay or syncIconHide, reapplied by syncIconUpdate and
     * returned by isSyncIconVisible.
     */
    private static boolean mDisplaySync = false;
    
    private static com.actionbarsherlock.view.Menu mMenu;
    
    /**
     * When true, each setMenuSyncingVisible overload hides the item whatever value was requested.
     */
    private static boolean DEBUG_HIDE_SYNC_ICON = false;
    
    public MenuController()
    {

    }
    
    /** Returns the menu resource for the given configuration **/
    public static int getMenuId(menuConfigurations configuration)
    {
    	// R.menu.menu_dual is the fallback for STANDARD_SCREEN and for any value the switch does
    	// not list.
    	int menuId = R.menu.menu_dual;
    	
    	switch(configuration)
    	{
    	case HOME_SCREEN:
    		menuId = R.menu.menu_single_menu;
    		break;
    		
    	case STANDARD_SCREEN_RESET_OPTION:
    		menuId = R.menu.menu_dual_reset;
    		break;
    		
    	case STANDARD_SCREEN:
    	default:
    		break;
    	}
    	return menuId;
    }
    
    /**
     * The null check leaves a menu without the sync item untouched.
     */
    public static void setMenuSyncingVisible(com.actionbarsherlock.view.Menu menu, boolean val)
    {
         if(DEBUG_HIDE_SYNC_ICON)
             val = false;
         
        MenuItem syncing = menu.findItem(R.id.menu_sync_notification);
        if(syncing != null)
             syncing.setVisible(val);
    }

	private static void setMenuSyncingVisible(android.view.Menu menu, boolean val)
	{
        if(DEBUG_HIDE_SYNC_ICON)
            val = false;
        android.view.MenuItem syncing = menu.findItem(R.id.menu_sync_notification);
        syncing.setVisible(val);
	}

    /**
     * Acts only on the platform menu; the Sherlock menu is not touched here.
     */
    public static void setMenuSyncingVisible(boolean val)
    {
        if(mMenuAbs != null)
            setMenuSyncingVisible(mMenuAbs, val);
    }
	
	/**
	 * Shows or hides the reset-search-filters item in the given platform menu.
	 */
	public static void setMenuResetVisible(android.view.Menu menu, boolean val)
	{
        android.view.MenuItem reset = menu.findItem(R.id.menu_reset_search_filters);
        reset.setVisible(val);
	}
	
      /**
       * The flag changes only if at least one menu is registered; with none, mDisplaySync keeps
       * its old value for isSyncIconVisible and a later syncIconUpdate.
       */
      public void syncIconDisplay()
       {
            if(mMenuAbs != null)
            {
                 mDisplaySync = true;
                 setMenuSyncingVisible(mMenuAbs, mDisplaySync);
            }
            
            if(mMenu != null)
            {
                 mDisplaySync = true;
                 setMenuSyncingVisible(mMenu, mDisplaySync);
            }
       }

       public void syncIconHide()
       {
            if(mMenuAbs != null)
            {
                 mDisplaySync = false;
                 setMenuSyncingVisible(mMenuAbs, mDisplaySync);
            }
            
            if(mMenu != null)
            {
                 mDisplaySync = false;
                 setMenuSyncingVisible(mMenu, mDisplaySync);
            }
       }
       
      /**
        * Reapplies the current sync icon visibility to the stored menus.
        */
       public void syncIconUpdate() 
       {
    	   if(mMenuAbs != null)
    	   {
                setMenuSyncingVisible(mMenuAbs, mDisplaySync);
    	   }
    	   
    	   if(mMenu != null)
    	   {
                setMenuSyncingVisible(mMenu, mDisplaySync);
    	   }
       }
    	
	/**
	 * The overloads are chosen by the argument's static type, so each menu kind has its own slot.
	 */
	public void setMenu(android.view.Menu menu)
	{
		mMenuAbs = menu;
	}
	
	public void setMenu(com.actionbarsherlock.view.Menu menu)
	{
		mMenu = menu;
	}
	
	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized MenuController getMenuSelector()
    {
        if(mRef == null)
        {
            mRef = new MenuController();
        }
        return mRef;
    }
	
	public boolean isSyncIconVisible()
	{
		return mDisplaySync;
	}

	/**
	 * Throwing here stops the shared instance from being copied through clone.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException 
	{
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Clears only the instance reference; the menus and flag stay in static fields, so the next
	 * getMenuSelector returns a new instance that sees the same state.
	 */
	public void finish() 
	{
		if(mRef != null)
		{
			mRef = null;
		}
	}
	
	/**
	 * Finalizing any MenuController, even a separately constructed one, clears mRef through
	 * finish.
	 */
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
		finish();
	}
}
