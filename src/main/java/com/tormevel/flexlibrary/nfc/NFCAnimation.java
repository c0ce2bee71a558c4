/*
 * Shows a looping frame animation: a RelativeLayout filled by an ImageSwitcher that holds two
 * ImageViews and fades between thirteen drawables. Each constructor calls customInit, which builds
 * the switcher with 200 ms fade-in and fade-out animations and shows frame 0. Each call to
 * changePage moves the frame index one step, wrapping at both ends. It then loads the new frame
 * into the hidden view and switches to that view.
 */
package com.tormevel.flexlibrary.nfc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormevel.flexlibrary.R;

public class NFCAnimation extends RelativeLayout {
    /**
     * Applied to both fades and replaces the default duration of the platform fade resources.
     */
    private final int ANIMATION_DURATION_MSEC = 200; 
    
    /**
     * Frames in display order. changePage wraps on the array length, so entries can be added
     * without other changes. customInit reads index 1, so the array needs at least two entries.
     */
    private final Integer[] _imageIds = { R.drawable.nfcanimation0000, 
    									  R.drawable.nfcanimation0001, 
    									  R.drawable.nfcanimation0002, 
    									  R.drawable.nfcanimation0003, 
    									  R.drawable.nfcanimation0004, 
    									  R.drawable.nfcanimation0005, 
    									  R.drawable.nfcanimation0006, 
    									  R.drawable.nfcanimation0007, 
    									  R.drawable.nfcanimation0008, 
    									  R.drawable.nfcanimation0009, 
    									  R.drawable.nfcanimation0010, 
    									  R.drawable.nfcanimation0011, 
    									  R.drawable.nfcanimation0012
    									};
    
    private ImageView _artView1;
    private ImageView _artView2;
    
    /**
     * The index into _imageIds of the frame currently shown. changePage keeps it between 0 and
     * length minus 1.
     */
    private int _currentImage = 0;
    
    private ImageSwitcher _imageSwitcher;

    public NFCAnimation(Context con, AttributeSet s) {
        super(con, s);

        customInit(con);
    }
    public NFCAnimation(Context con, AttributeSet s, int df) {
        super(con, s, df);

        customInit(con);
    }
    public NFCAnimation(Context con) {
        super(con);

        customInit(con);
    }

    private void customInit(Context con) {
        _imageSwitcher = new ImageSwitcher(con);
        Animation in = AnimationUtils.loadAnimation(con,
                android.R.anim.fade_in);
        in.setDuration(ANIMATION_DURATION_MSEC);
        Animation out = AnimationUtils.loadAnimation(con,
                android.R.anim.fade_out);
        out.setDuration(ANIMATION_DURATION_MSEC);
        _imageSwitcher.setInAnimation(in);
        _imageSwitcher.setOutAnimation(out);

        _artView1 = new ImageView(con);
        _artView1.setImageResource(_imageIds[_currentImage]);
        
        _artView2 = new ImageView(con);
        // Preloads frame 1 into the hidden view. The next forward step reloads it anyway.
        _artView2.setImageResource(_imageIds[_currentImage+1]);
        
        RelativeLayout.LayoutParams fullScreenLayout = new RelativeLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The switcher holds only these two children. changePage alternates between them, so
        // showNext and showPrevious both move to the other child.
        _imageSwitcher.addView(_artView1, 0, fullScreenLayout);
        _imageSwitcher.addView(_artView2, 1, fullScreenLayout);
        _imageSwitcher.setDisplayedChild(0);
        addView(_imageSwitcher, fullScreenLayout);
    }
    
    public void changePage(boolean forward) {

    	_currentImage = forward == true ? _currentImage + 1 : _currentImage - 1;
    	
        // Wrap example with 13 frames: forward from 12 gives 13, which resets to 0; backward from
        // 0 gives -1, which becomes 12.
        if (_currentImage < 0)
        	_currentImage = _imageIds.length - 1;
        
        else if (_currentImage >= _imageIds.length)
        	_currentImage = 0;
        
        
        // The new image goes into the view that is not showing before the switch, so the fade
        // reveals the new frame rather than the old one.
        if (_imageSwitcher.getCurrentView() == _artView1) {
            _artView2.setImageResource(_imageIds[_currentImage]);
            _imageSwitcher.showNext();
        }
        else {
            _artView1.setImageResource(_imageIds[_currentImage]);
            _imageSwitcher.showPrevious();
        }
    }

}
