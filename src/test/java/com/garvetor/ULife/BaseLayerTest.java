/*
 * Checks DateFormatter's input rules under Robolectric: mobile numbers, Chinese-only names and ID
 * card numbers, each with one accepted and one rejected example.
 */
package com.garvetor.ULife;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvetor.ULife.helper.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Test
    public void phoneNameAndIdNumberRules() {
        assertTrue(DateFormatter.isMobileNumber("13800000000"));
        assertFalse(DateFormatter.isMobileNumber("23800000000"));
        // Starting with 1 is not enough: ten digits fail where eleven pass.
        assertFalse(DateFormatter.isMobileNumber("1380000000"));
        assertTrue(DateFormatter.isChineseOnly("张三"));
        // A space or a digit among the characters rejects the name.
        assertFalse(DateFormatter.isChineseOnly("张 3"));
        assertTrue(DateFormatter.isIdCard("11010519491231002X"));
        assertFalse(DateFormatter.isIdCard("11010519491331002X"));
    }
}
