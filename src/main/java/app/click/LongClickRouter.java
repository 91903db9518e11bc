/*
 * Routes a long click either to an emoji variant popup or to a tooltip toast, picked by an integer
 * kind fixed at construction. For kind 0, a popup grid is inflated and filled, then sized from its
 * row and column counts and shown centered just above the emoji view. Any other kind shows a short
 * toast just below the pressed view, clamped to the left screen edge, and pulses the vibrator.
 * Both branches return true, so the long click is consumed and no click follows it.
 */
package app.click;

import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.util.CommonUtils;
import com.welvelix.common.ui.view.TitleBar;

import java.util.Objects;

import math.MathUtils;
import xyz.fenvaria.messenger.R;

public final class LongClickRouter implements View.OnLongClickListener {
    // Selects which handler runs for this listener instance.
    public final int kind;
    /**
     * Owner of the action: the emoji picker for kind 0, a TitleBar otherwise.
     */
    public final Object owner;
    /**
     * A Context for kind 0 and the toast text for every other kind.
     */
    public final Object extra;

    public LongClickRouter(Object owner, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                EmojiPickerView pickerView = (EmojiPickerView) this.owner;
                Context context = (Context) this.extra;
                CommonUtils.checkNotNullParameter(pickerView, "this$0");
                CommonUtils.checkNotNullParameter(context, "$context");
                // Builds the popup action; invoke below fills the grid with variants, so the grid
                // is populated before it is measured.
                final VariantPopupInit action = new VariantPopupInit(context, pickerView);
                final View inflate = pickerView.layoutInflater.inflate(R.layout.variant_popup, null, false);
                final GridLayout gridLayout = (GridLayout) inflate.findViewById(R.id.variant_popup);
                // The -2 values are WRAP_CONTENT for width and height; false leaves the popup
                // unfocusable.
                final PopupWindow popupWindow = new PopupWindow((View) gridLayout, -2, -2, false);
                CommonUtils.checkNotNullParameter(gridLayout, "popupView");
                // Must run before the position math, because the column and row counts read below
                // are only meaningful once the grid has its variant cells.
                action.invoke(popupWindow, gridLayout);
                final int[] location = new int[2];
                // Window coordinates are used because showAtLocation positions the popup within
                // the window of the anchor view.
                pickerView.emojiView.getLocationInWindow(location);
                // Center the popup horizontally over the emoji and place it above it.
                final float popupX = location[0] + pickerView.emojiView.getWidth() / 2.0f - pickerView.emojiView.getWidth() * gridLayout.getColumnCount() / 2.0f;
                final int windowY = location[1];
                final int height = pickerView.emojiView.getHeight();
                final int rowCount = gridLayout.getRowCount();
                popupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.popup_view_rounded_background));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setAnimationStyle(R.style.VariantPopupAnimation);
                popupWindow.setElevation((float) pickerView.emojiView.getContext().getResources().getDimensionPixelSize(R.dimen.emoji_picker_popup_view_elevation));
                try {
                    // The y value lifts the popup by one emoji height per row plus the grid
                    // padding; with y 500, height 40, 2 rows and 8 padding top and bottom, it is
                    // 500 - 80 - 16 = 404.
                    popupWindow.showAtLocation(pickerView.emojiView, Gravity.NO_GRAVITY, MathUtils.roundToInt(popupX), windowY - height * rowCount - gridLayout.getPaddingBottom() - gridLayout.getPaddingTop());
                    return true;
                } catch (WindowManager.BadTokenException ex) {
                    Toast.makeText(context, "Don't use EmojiPickerView inside a Popup", Toast.LENGTH_LONG).show();
                    return true;
                }
            }
            default: {
                final TitleBar titleBar = (TitleBar) this.owner;
                final CharSequence charSequence = (CharSequence) this.extra;
                // Stops with NullPointerException before any position is read if the owner is
                // missing.
                Objects.requireNonNull(titleBar);
                final int[] screenLocation = new int[2];
                // Screen coordinates are needed because toast gravity offsets are measured from
                // the screen edges.
                view.getLocationOnScreen(screenLocation);
                final int screenX = screenLocation[0];
                final int screenY = screenLocation[1];
                final int toastX = screenX - titleBar.getResources().getDimensionPixelOffset(R.dimen.th_menu_toast_offset_x);
                int clampedX;
                // Clamps to zero so the toast never starts off the left edge; screenX 10 with an x
                // offset of 24 gives -14, which becomes 0.
                if (toastX < 0) {
                    clampedX = 0;
                } else {
                    clampedX = toastX;
                }
                final int viewHeight = view.getHeight();
                final int dimensionPixelOffset = titleBar.getResources().getDimensionPixelOffset(R.dimen.th_menu_toast_offset_y);
                final Toast toast = Toast.makeText(titleBar.getContext(), charSequence, Toast.LENGTH_SHORT);
                // With Gravity.TOP | Gravity.LEFT, y places the toast below the view. With
                // screenY 200, height 48 and offset 8, it lands at 256.
                toast.setGravity(Gravity.TOP | Gravity.LEFT, clampedX, viewHeight + dimensionPixelOffset + screenY);
                toast.show();
                final Vibrator vibrator = (Vibrator) titleBar.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                // The vibrator service can be absent; then only the toast appears, and when
                // present it pulses for 50 milliseconds.
                if (vibrator != null) {
                    vibrator.vibrate(50);
                }
                return true;
            }
        }
    }
}
