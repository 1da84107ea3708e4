/*
 * Wraps a PopupDialog for callers. In portrait the dialog shows at the bottom with 80% of the
 * window height; in any other orientation it shows at the left with 60% of the width. Instances
 * come only from the create factories, which build the dialog and route its dismiss event to an
 * optional DismissListener. The listener is read only when dismissal happens, so it may be set
 * before or after showing. Exceptions raised while showing are logged and not rethrown.
 */
package com.norvinor.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.norvinor.sdk.DebugLog;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.util.ResourceUtil;

public class PopupLayout {
	/**
     * 出现在左侧
     */
    public static int LEFT_GRAVITY = Gravity.LEFT;
    
    /**
     * 出现在底部
     */
    public static int BOTTOM_GRAVITY = Gravity.BOTTOM;
	
	private PopupDialog dialog;
	
	private DismissListener dismissListener;
	
	private PopupLayout () {
		
	}
	
	/**
	 * The dialog allows only one dismiss listener, so this bridge owns it and forwards the event
	 * to the current dismissListener, if one is set.
	 */
	private void setupDismissListener() {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
			
		});
	}
	
	/**
	 * The size is recomputed on every call, which replaces any width set earlier through setWidth.
	 * Use showWithGravity to keep a custom size.
	 */
	public void show() {
		if (dialog != null) {


            Activity mActivity = dialog.getActivity();

            int gravity;
            if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                gravity = PopupLayout.BOTTOM_GRAVITY;
            } else {
                gravity = PopupLayout.LEFT_GRAVITY;
            }
            try {
                if (gravity == BOTTOM_GRAVITY) {
                    dialog.setHeight(NormalUtil.getWindowsHeight(mActivity) * 8 / 10);
                    dialog.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                } else {
                    dialog.setWidth(NormalUtil.getWindowsWidth(mActivity) * 6 / 10);
                    dialog.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                }
                dialog.setGravity(gravity);
                // Clearing this flag lets the window interact with the input method, so editable
                // fields in the content can bring up the soft keyboard.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.show();
            } catch (Exception e) {
                DebugLog.log("PopupLayout show " + e.toString());
            }
		}
	}
	
	public static PopupLayout create(Activity activity, View view) {
		PopupLayout popupLayout = new PopupLayout();
		popupLayout.dialog = new PopupDialog(activity, ResourceUtil.getStyleId(activity, "aiwu_sdk_myCorDialog1"));
		popupLayout.dialog.setContent(view);
		popupLayout.setupDismissListener();
		return popupLayout;
	}
	
	public static PopupLayout create(Activity activity, View view, String style) {
		PopupLayout popupLayout = new PopupLayout();
		popupLayout.dialog = new PopupDialog(activity, ResourceUtil.getStyleId(activity, style));
		popupLayout.dialog.setContent(view);
		popupLayout.setupDismissListener();
		return popupLayout;
	}
	
	public void setCancelable(boolean cancelable) {
    }

    /**
     * Unlike show, this keeps whatever width and height were set before and only changes the
     * anchor edge.
     */
    public void showWithGravity(int gravity) {
        if (dialog != null) {
            try {
                // 设置显示位置
                dialog.setGravity(gravity);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                dialog.show();
            } catch (Exception e) {
                DebugLog.log("PopupLayout show " + e.toString());
            }
        }
    }

    /**
     * The dp form truncates toward zero, so 300 dp at density 2.75 becomes 825 px.
     */
    public void setWidth(int width, boolean inDp) {
		if (inDp) {
			dialog.setWidth(dpToPx(dialog.getContext(), width));
		} else {
			dialog.setWidth(width);
		}
    }
    
    public void dismiss() {
    	if (dialog != null) {
    		dialog.dismiss();
    	}
    }
    
    public void setDismissListener(DismissListener listener) {
    	this.dismissListener = listener;
    }
    
    
    public interface DismissListener {
    	void onDismiss();
    }
    
    private static int dpToPx(Context context, int dp) {
		if (context == null) {
			return 0;
		}
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
    
}
