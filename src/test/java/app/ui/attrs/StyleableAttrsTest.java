/*
 * Checks the int arrays of attribute ids published by StyleableAttrs against the Android framework
 * under Robolectric. One test resolves two of the arrays against the TextAppearance.Large style
 * and checks that each returned slot lines up with its id's position. The other reflects over
 * every public static int[] field and requires each array's ids to be strictly ascending.
 */
package app.ui.attrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33, manifest = Config.NONE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StyleableAttrsTest {

    /** android:textSize of TextAppearance.Large at the default density. */
    private static final float LARGE_TEXT_SIZE = 22f;

    @Test
    public void obtainStyledAttributesGivesEachValueAtTheIndexOfItsId() {
        Context context = RuntimeEnvironment.getApplication();

        TypedArray b2 = context.obtainStyledAttributes(
                android.R.style.TextAppearance_Large, StyleableAttrs.attrIds_B2);
        assertEquals(StyleableAttrs.attrIds_B2.length, b2.length());
        // The -1f default cannot equal 22, so a missing value fails the assertion instead of
        // passing, and the zero delta demands the exact size.
        assertEquals(LARGE_TEXT_SIZE, b2.getDimension(0, -1f), 0f);
        b2.recycle();

        TypedArray i = context.obtainStyledAttributes(
                android.R.style.TextAppearance_Large, StyleableAttrs.attrIds_I);
        assertEquals(StyleableAttrs.attrIds_I.length, i.length());
        assertEquals(LARGE_TEXT_SIZE, i.getDimension(1, -1f), 0f);
        // 2130968791, the app's own attribute at index 7, is defined only by the app using this library.
        assertFalse(i.hasValue(7));
        i.recycle();
    }

    @Test
    public void everySetIsInStrictlyAscendingOrder() throws IllegalAccessException {
        int sets = 0;
        // getFields returns only public fields, inherited ones included; the type and static
        // checks below skip everything but the id sets.
        for (Field field : StyleableAttrs.class.getFields()) {
            if (field.getType() != int[].class || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            int[] ids = (int[]) field.get(null);
            for (int k = 1; k < ids.length; k++) {
                // Strict comparison also rejects a duplicate id appearing twice in a row.
                assertTrue(field.getName() + " is not ascending at index " + k, ids[k - 1] < ids[k]);
            }
            sets++;
        }
        // Keeps the test from passing vacuously when no field matches the filter.
        assertTrue("no sets found", sets > 0);
    }
}
