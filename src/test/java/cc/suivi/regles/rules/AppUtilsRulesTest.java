/*
 * Pins the edge cases of two list helpers. join gives an empty string for an empty or null list.
 * splitToIntList drops pieces that are not numbers, and returns an empty list for empty text, an
 * empty separator or null.
 */
package cc.suivi.regles.rules;

import cc.suivi.regles.AppTestBase;
import cc.suivi.regles.utils.AppUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class AppUtilsRulesTest extends AppTestBase {

    @Test
    public void joinAndSplitToIntList() {
        assertEquals("1,2,3", AppUtils.join(",", Arrays.asList(1, 2, 3)));
        assertEquals("7", AppUtils.join(",", Collections.singletonList(7)));
        assertEquals("", AppUtils.join(",", Collections.emptyList()));
        assertEquals("", AppUtils.join(",", null));

        assertEquals(Arrays.asList(0, 4, 12), AppUtils.splitToIntList("0,4,12", ","));
        // The x piece is skipped, and the rest of the split still goes through.
        assertEquals(Arrays.asList(1, 3), AppUtils.splitToIntList("1,x,3", ","));
        assertEquals(Collections.emptyList(), AppUtils.splitToIntList("", ","));
        assertEquals(Collections.emptyList(), AppUtils.splitToIntList("1,2", ""));
        assertEquals(Collections.emptyList(), AppUtils.splitToIntList(null, ","));
    }
}
