/*
 * Checks that MatchRegUtils and StringUtils agree on which strings are mobile numbers, and that
 * numAddComma groups digits in threes without touching a fraction or a minus sign.
 */
package com.quaderen.zhidetdemo03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaderen.zhidetdemo03.utils.MatchRegUtils;
import com.quaderen.zhidetdemo03.utils.StringUtils;

import org.junit.Test;

/** The rules that the screens' checks and the platform totals rest on. */
public class RulesTest {

	@Test
	public void mobileNumberIsElevenDigitsStartingWithOne() {
		assertTrue(MatchRegUtils.isMobileNO("13800000001"));
		assertTrue(StringUtils.isMobileNO("19912345678"));
		// Each wrong sample breaks one rule: it is empty, has ten digits, has twelve digits,
		// starts with 2, contains a letter, or has a leading space. The sample also serves as the
		// failure message.
		for (String wrong : new String[] { "", "1380000000", "138000000012", "23800000001", "1380000000a", " 13800000001" }) {
			assertFalse(wrong, MatchRegUtils.isMobileNO(wrong));
			assertFalse(wrong, StringUtils.isMobileNO(wrong));
		}
	}

	@Test
	public void thousandsSeparatorsGoIntoTheWholePartOnly() {
		assertEquals("1,234,567", StringUtils.numAddComma("1234567"));
		assertEquals("123,456", StringUtils.numAddComma("123456"));
		assertEquals("999", StringUtils.numAddComma("999"));
		assertEquals("1,000.5678", StringUtils.numAddComma("1000.5678"));
		assertEquals("-1,234", StringUtils.numAddComma("-1234"));
	}
}
