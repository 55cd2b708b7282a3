/*
 * Checks under Robolectric that each field of R's nested classes equals the id the packaged
 * resources give for the same type and name, whenever that name is packaged.
 */
package com.belvilix.easydecoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyPackagedResourceHasTheIdThatRGivesIt() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int packaged = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // R turns the dot of a style name into an underscore, so this one style is looked
                // up by its real name.
                String name = field.getName().equals("Theme_MyDialog") ? "Theme.MyDialog" : field.getName();
                int id = resources.getIdentifier(name, type.getSimpleName(), "com.belvilix.easydecoration");
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + name, field.getInt(null), id);
                    packaged++;
                }
            }
        }
        // Without this floor, a lookup that found almost nothing would still pass.
        assertTrue(packaged > 100);
    }
}
