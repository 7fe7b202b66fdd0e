// Stand-in for the betterpickers number picker: holds the callback interface that receives the picked number.
package com.codetroopers.betterpickers.numberpicker;

import java.math.BigDecimal;

public final class b_2 {

    private b_2() {
    }

    /** Told the number the user picked. */
    public interface b_3 {
        void a(BigDecimal number);
    }
}
