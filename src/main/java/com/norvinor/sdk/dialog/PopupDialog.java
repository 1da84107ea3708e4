/*
 * Shows a caller-supplied view inside a full-screen, title-less dialog that is anchored to one
 * edge of the screen, with a tap area beside it that dismisses the dialog. Callers set the
 * content, gravity, width and height through the protected setters before showing it. onCreate
 * builds the view tree once, and onStart reapplies the window size and animation on every show. A
 * width or height below zero means "not set", and applyLayoutParams then picks a default for the
 * current gravity.
 */
package com.norvinor.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norvinor.sdk.util.ResourceUtil;

public class PopupDialog extends Dialog {
	/**
	 * Wrapped by the parent layout in onCreate; if it is still null at that point, no content view
	 * is set at all.
	 */
	private View content;
    private int gravity = Gravity.BOTTOM;
    /**
     * MATCH_PARENT is -1, so this starting value counts as "not set" in resolveWidth and the
     * gravity default wins; the same holds for height.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
	private Activity activity;
	
	public PopupDialog(@NonNull Activity context, int themeResId) {
		super(context, themeResId);
		this.activity = context;
		// The returned id is not kept or used here.
		ResourceUtil.getLayoutId(context, "aiwu_sdk_layout_dialog_default");
	}
	
	public Activity getActivity () {
		return activity;
	}

    protected void setHeight(int height) {
        this.height = height;
    }

    protected void setWidth(int width) {
        this.width = width;
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// 设置全屏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Set before super.onCreate and before any content view is attached, as the window's
			// flags must be configured early.
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// Requesting a window feature must happen before setContentView, so this comes ahead of
		// the content inflation below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        if (content != null) {
        	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the parent view's own XML layout params are not
            // applied; the window params below decide the size instead.
            View parent = inflater.inflate(ResourceUtil.getLayoutId(activity, "aiwu_sdk_layout_dialog_parent"), null);
            LinearLayout contentView = parent.findViewById(ResourceUtil.getViewId(activity, "contentView"));
            View upView = parent.findViewById(ResourceUtil.getViewId(activity, "upView"));
            View rightView = parent.findViewById(ResourceUtil.getViewId(activity, "rightView"));
            
            contentView.addView(content);
            setContentView(parent);
            
            // The orientation is read only here, and onCreate runs once per dialog, so the dismiss
            // area chosen at creation stays as it is on later shows.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            	upView.setVisibility(View.VISIBLE);
            	upView.setOnClickListener(new View.OnClickListener() {
            		@Override
      				public void onClick(View v) {
    					dismiss();
      				}
            	});
            	rightView.setVisibility(View.GONE);
            } else {
            	upView.setVisibility(View.GONE);
            	rightView.setVisibility(View.VISIBLE);
            	rightView.setOnClickListener(new View.OnClickListener() {
            		@Override
      				public void onClick(View v) {
    					dismiss();
      				}
            	});
            }
        }
        
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            params.gravity = gravity;

            applyLayoutParams(params);
            applyAnimation();
        }
        
        // The dialog can be cancelled with Back and by touching outside the window.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        // onCreate runs only on the first show, so sizes or gravity changed through the setters
        // between shows take effect only through this step.
        super.onStart();
        // 每次显示都按当前的位置和尺寸设置（旋转屏幕后再次显示）
        if (getWindow() != null) {
            applyLayoutParams(getWindow().getAttributes());
            applyAnimation();
        }
    }

    private void applyAnimation() {
        // The switch matches exact gravity values, so a combined value such as LEFT with
        // CENTER_VERTICAL matches no case. RIGHT, TOP and any other value leave the window's
        // current animation untouched.
        switch (this.gravity) {
            case Gravity.LEFT:
                if (activity != null)
                	this.getWindow().setWindowAnimations(ResourceUtil.getStyleId(activity, "aiwu_sdk_LeftDialogAnimation"));
                break;
            case Gravity.BOTTOM:
                if (activity != null)
                	this.getWindow().setWindowAnimations(ResourceUtil.getStyleId(activity, "aiwu_sdk_BottomDialogAnimation"));
                break;
            case Gravity.RIGHT:
            case Gravity.TOP:
        }
    }

    protected void setContent(View content) {
        this.content = content;
    }

    protected void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * The side gravities default to a full-height strip of content width, and the top and bottom
     * gravities to a full-width strip of content height. For example, BOTTOM with width -1 and
     * height 1600 gives MATCH_PARENT × 1600.
     */
    private void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = this.gravity;
        switch (this.gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                params.width = resolveWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                params.height = resolveHeight(WindowManager.LayoutParams.MATCH_PARENT);
                break;
            case Gravity.BOTTOM:
            case Gravity.TOP:
                params.width = resolveWidth(WindowManager.LayoutParams.MATCH_PARENT);
                params.height = resolveHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            default:
                params.width = resolveWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                params.height = resolveHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
        }
        // The edited params object has no effect until it is written back to the window.
        this.getWindow().setAttributes(params);
    }

    /**
     * 未设置宽度(小于0)时使用默认值
     */
    private int resolveWidth(int defaultParams) {
        return width >= 0 ? width : defaultParams;
    }
    
    private int resolveHeight(int defaultParams) {
        return height >= 0 ? height : defaultParams;
    }
}
