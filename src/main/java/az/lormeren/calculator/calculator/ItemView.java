/*
 * A single-method callback that receives one View.
 */
package az.lormeren.calculator.calculator;

import android.view.View;

public interface ItemView {
    void each(View view);
}
