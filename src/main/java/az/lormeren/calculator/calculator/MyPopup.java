/*
 * Shows an inflated layout in a PopupWindow that wraps its content, does not take focus and is set
 * up to close on a touch outside it. The constructor builds the window once, and every later call
 * reuses it. showAsDropDown anchors it under a view, dismiss() closes it at once, and
 * dismiss(Integer) waits on a background thread, then hands the close back to the UI thread.
 * getPopupWindow and getView let callers adjust the window or fill in the inflated content.
 */
package az.lormeren.calculator.calculator;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow around a view inflated from layout resource layoutId. The context must be an
 * Activity: the cast fails otherwise, and the delayed dismiss posts back through that activity.
 */
public class MyPopup
{
    private View popupView = null;
    private PopupWindow popupWindow = null;
    private Activity activity = null;

    public MyPopup(Context mContext, int layoutId)
    {
        activity = (Activity) mContext;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // With no parent, the layout root's own size is not applied, so the WRAP_CONTENT sizes set
        // below decide the popup size.
        popupView = layoutInflater.inflate(layoutId, null);

        popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(popupView);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Not focusable, so key input such as back keeps going to the activity while the popup is
        // open.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public PopupWindow getPopupWindow()
    {
        return popupWindow;
    }

    public View getView()
    {
        return popupView;
    }
    public void dismiss()
    {
        getPopupWindow().dismiss();
    }

    /**
     * Delays under 1000 ms, or a popup that is not showing, do nothing; dismiss(1500) closes it
     * about 1.5 s later.
     */
    public void dismiss(final Integer i)
    {
        if(i>=1000)
        {
            if(getPopupWindow().isShowing())
            {
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // The wait happens off the UI thread, so the close itself must be
                            // posted back through the activity.
                            sleep(i);
                            activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Checked again because the popup may have been closed, or the
                                    // activity may have started finishing, during the wait.
                                    if(!activity.isFinishing() && getPopupWindow().isShowing())
                                        getPopupWindow().dismiss();
                                }
                            });
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }.start();
            }
        }
    }

    public void showAsDropDown(View arg)
    {
        // A popup already on screen is closed first, so it is shown afresh under the new anchor.
        if(getPopupWindow().isShowing())
            getPopupWindow().dismiss();
        popupWindow.showAsDropDown(arg);
    }
}
