// Stand-in for MaterialNumberPicker (not served): a plain NumberPicker set up by a builder.
package biz.kasual.materialnumberpicker;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.NumberPicker;

public class MaterialNumberPicker extends NumberPicker {

    public MaterialNumberPicker(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int minValue;
        private int maxValue;
        private int defaultValue;
        private int backgroundColor = Color.TRANSPARENT;
        private int separatorColor = Color.TRANSPARENT;
        private int textColor = Color.BLACK;
        private float textSize = 16f;
        private boolean enableFocusability;
        private boolean wrapSelectorWheel;
        private NumberPicker.Formatter formatter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder minValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder maxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder defaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder separatorColor(int separatorColor) {
            this.separatorColor = separatorColor;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        // In sp.
        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder enableFocusability(boolean enableFocusability) {
            this.enableFocusability = enableFocusability;
            return this;
        }

        public Builder wrapSelectorWheel(boolean wrapSelectorWheel) {
            this.wrapSelectorWheel = wrapSelectorWheel;
            return this;
        }

        public Builder formatter(NumberPicker.Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public MaterialNumberPicker build() {
            MaterialNumberPicker picker = new MaterialNumberPicker(context);
            picker.setMinValue(minValue);
            picker.setMaxValue(maxValue);
            picker.setValue(defaultValue);
            picker.setWrapSelectorWheel(wrapSelectorWheel);
            picker.setFormatter(formatter);
            picker.setDescendantFocusability(enableFocusability
                    ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setBackgroundColor(backgroundColor);
            // Below API 29 text colour and size are not applied at all, and a separator colour
            // counts only when fully transparent, as a hidden divider; the library styles the
            // divider and the text with these values on every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The platform has no divider colour setter; a fully transparent one hides it.
                if (Color.alpha(separatorColor) == 0) {
                    picker.setSelectionDividerHeight(0);
                }
                picker.setTextColor(textColor);
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                        context.getResources().getDisplayMetrics()));
            }
            return picker;
        }
    }
}
