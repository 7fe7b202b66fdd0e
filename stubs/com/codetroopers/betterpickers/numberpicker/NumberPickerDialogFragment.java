// Stand-in for the betterpickers number picker: holds the callback interface that receives the picked number.
package com.codetroopers.betterpickers.numberpicker;

import java.math.BigDecimal;

public final class NumberPickerDialogFragment {

    private NumberPickerDialogFragment() {
    }

    /** Told the number the user picked. */
    public interface NumberPickerDialogHandlerV2 {
        void onDialogNumberSet(BigDecimal number);
    }
}
