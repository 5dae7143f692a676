// Stand-in for the CouponView library (not served by any registry); written for this app, not the maker's code.
package yyydjk.com.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The coupon-shaped container of the detail screen: a clickable LinearLayout. */
public class CouponView extends LinearLayout {

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
