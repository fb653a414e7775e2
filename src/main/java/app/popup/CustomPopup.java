/*
 * Builds a PopupWindow in two stages. The Builder records options in a PopupController.Params;
 * build creates the popup, applies those options to its controller, and then measures the content
 * at its natural size. getWidth and getHeight report that measured size. dismiss resets the host
 * Activity's window alpha to 1, undoing any dimming that was applied at build time.
 */
package app.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹框工具
 * <p>
 * 简化Popup调用逻辑，通过Controller与Params 灵活配置参数
 * <p>
 * 通过抽象出PopupController，达到PopupWindow的调用与参数设置的逻辑分离
 * <p>
 * Build->Apply参数,Create->控制器，将参数 原封不动，移动到Controller中
 * <p>
 * 通过接口接收Item的Click事件
 */

public class CustomPopup extends PopupWindow {

    final PopupController controller;

    /**
     * UNSPECIFIED specs let the content take its natural size without limits, so the measured
     * values reflect only the content.
     */
    private static void measureView(View contentView) {
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes setDimAmount; this runs on every dismiss, even when no dim was set.
        controller.setWindowAlpha(1.0f);
    }


    /**
     * Returns the measured content width, not the window width that was set. With WRAP_CONTENT the
     * window width is -2, while this returns the real pixel size.
     */
    @Override
    public int getWidth() {
        return controller.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return controller.contentView.getMeasuredHeight();
    }

    private CustomPopup(Context context) {
        controller = new PopupController(context, this);
    }


    public static class Builder {

        private final PopupController.Params params;
        private OnItemClickListener listener;

        public Builder(Context context) {
            params = new PopupController.Params(context);
        }

        /**
         * Order matters: apply must run first because it creates contentView. The listener then
         * gets one call at build time with the content view and the layout ID as its position
         * argument, and only when a layout ID was set. Measuring comes last so that any changes
         * the listener makes are included.
         */
        public CustomPopup build() {
            CustomPopup popup = new CustomPopup(params.context);
            //将Params参数 应用到  popupController
            params.apply(popup.controller);
            if (listener != null && params.layoutId != 0) {
                listener.onItemClick(popup.controller.contentView, params.layoutId);
            }
            measureView(popup.controller.contentView);
            return popup;
        }

        //1、设置布局文件
        public Builder setLayoutRes(int layoutRes) {
            // A layout resource and a custom view are exclusive; setting the layout clears the
            // view.
            params.customView = null;
            params.layoutId = layoutRes;
            return this;
        }

        //2、设置宽高
        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        //3.设置是否可获取焦点
        public Builder setFocusable(boolean focusable) {
            // The flag is stored as outsideTouchable. PopupController applies it to both
            // outside-touch and focusability, so one value drives both.
            params.outsideTouchable = focusable;
            return this;
        }

        //4.设置进入退出动画
        public Builder setAnimationStyle(int animationStyle) {
            params.hasAnimStyle = true;
            params.animStyle = animationStyle;
            return this;
        }

        //5、设置popup window 透明度
        public Builder setDimAmount(float dimAmount) {
            // Applied at build as the alpha of the host Activity's whole window, not as a dim
            // behind the popup.
            params.dimAmount = dimAmount;
            params.hasDimAmount = true;
            return this;
        }

        //6.设置item 点击
        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
