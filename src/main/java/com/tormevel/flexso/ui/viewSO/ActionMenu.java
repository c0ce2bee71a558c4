package com.tormevel.flexso.ui.viewSO;

import android.support.v4.app.Fragment;

/**
 * Menu of the record's actions; its host carries them out.
 */
public class ActionMenu extends Fragment {

	public interface TaskMenuaction {
		public void processAction(long id);
	}
}
