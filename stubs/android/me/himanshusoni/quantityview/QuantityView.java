/*
 * Small replacement for QuantityView (me.himanshusoni.quantityview), written for this project from
 * the app's own calls: a row of a minus button, the quantity and a plus button. The buttons keep
 * the quantity between 1 and the maximum set by setMaxQuantity; setQuantity sets it as given.
 */
package me.himanshusoni.quantityview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QuantityView extends LinearLayout {

    private static final int MIN_QUANTITY = 1;

    private final TextView minus;
    private final TextView value;
    private final TextView plus;
    private int quantity = MIN_QUANTITY;
    private int maxQuantity = Integer.MAX_VALUE;

    public QuantityView(Context context) {
        this(context, null);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minus = button("\u2212");
        value = new TextView(context);
        value.setGravity(Gravity.CENTER);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(12);
        value.setPadding(padding, 0, padding, 0);
        plus = button("+");
        addView(minus);
        addView(value);
        addView(plus);
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity > MIN_QUANTITY) {
                    setQuantity(quantity - 1);
                }
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity < maxQuantity) {
                    setQuantity(quantity + 1);
                }
            }
        });
        show();
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int newQuantity) {
        quantity = newQuantity;
        show();
    }

    /** The plus button stops at this value. */
    public void setMaxQuantity(int newMaxQuantity) {
        maxQuantity = newMaxQuantity;
        show();
    }

    private void show() {
        value.setText(String.valueOf(quantity));
        minus.setEnabled(quantity > MIN_QUANTITY);
        plus.setEnabled(quantity < maxQuantity);
    }

    private TextView button(String label) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setMinWidth(dp(36));
        button.setMinHeight(dp(36));
        button.setClickable(true);
        return button;
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
