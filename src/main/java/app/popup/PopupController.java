/*
 * Holds a PopupWindow and the Context it belongs to, and turns settings into calls on that window:
 * content, size, focus and outside touch, animation, and the alpha of the host Activity's window.
 * Params.apply is the intended entry point and keeps a fixed order. Content goes first and throws
 * if neither a view nor a layout was given. Size and touch settings come next, then alpha and
 * animation only when they were explicitly set. contentView is package-visible so CustomPopup can
 * measure it and report its size.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupController {

    private PopupWindow popupWindow;
    private int layoutId;
    /**
     * Set only by updateContent; read by CustomPopup for measuring, sizing and the item listener.
     */
    View contentView;
    private View customView;
    private Context context;
    private Window window;

    //1.更新显示内容
    private void updateContent() {
        // A layout ID takes priority over a custom view. If neither is set, contentView keeps its
        // previous value.
        if (layoutId != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        } else if (customView != null) {
            contentView = customView;
        }
        popupWindow.setContentView(contentView);
    }

    PopupController(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    //3.设置进入退出动画
    private void setAnimStyle(int animStyle) {
        popupWindow.setAnimationStyle(animStyle);
    }

    //4.设置其他--设置背景，可获取焦点，外部可触摸
    private void setFocusableAndOutside(boolean outsideTouch) {
        // A transparent background drawable is set each time along with the touch flags.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(outsideTouch);
        popupWindow.setFocusable(outsideTouch);
    }

    //2.设置宽高
    private void setSize(int width, int height) {
        // If either dimension is zero, both become WRAP_CONTENT: setSize(300, 0) yields a wrapped
        // width and height, not a width of 300.
        if (width == 0 || height == 0) {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The value is the
     * alpha of the whole Activity window: 0.5 makes the screen behind the popup half transparent
     * until dismiss restores 1.0.
     */
    void setWindowAlpha(float alpha) {
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    //------弹框显示的 View
    public void setLayoutRes(int layoutRes) {
        // Clearing customView keeps the two content sources exclusive before the view is rebuilt.
        customView = null;
        layoutId = layoutRes;
        updateContent();
    }

    public void setContentView(View view) {
        customView = view;
        layoutId = 0;
        updateContent();
    }

    //对外有一组组合的参数
    static class Params {
        public Context context;
        public View customView;
        public int layoutId;
        public int width;
        public int height;
        public boolean outsideTouchable = true;
        public int animStyle;
        public boolean hasAnimStyle;
        public float dimAmount;
        public boolean hasDimAmount;

        public Params(Context context) {
            this.context = context;
        }

        //将这组的参数应用到 PopUpController里面
        public void apply(PopupController controller) {
            // A custom view wins over a layout ID when both are set. With neither, apply throws
            // before any other setting is made.
            if (customView != null) {
                controller.setContentView(customView);
            } else if (layoutId != 0) {
                controller.setLayoutRes(layoutId);
            } else {
                throw new IllegalArgumentException("PopupView's contentView is null");
            }
            controller.setSize(width, height);
            controller.setFocusableAndOutside(outsideTouchable);
            if (hasDimAmount) {
                controller.setWindowAlpha(dimAmount);
            }
            if (hasAnimStyle) {
                controller.setAnimStyle(animStyle);
            }
        }
    }
}
