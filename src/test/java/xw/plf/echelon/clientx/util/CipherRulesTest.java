package xw.plf.echelon.clientx.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * The rules that eclAge and eclMask rest on.
 */
class CipherRulesTest {

	@Test
	void ageTakesTheCenturyFromTheSeventhDigitAndGivesOtherInputBack() {
		// Expected ages follow the clock: run in year Y, "900101" with seventh digit 2 gives
		// Y-1990+1 for 0, and digit 3 gives Y-2001+2 for 1.
		int year = Calendar.getInstance().get(Calendar.YEAR);

		assertEquals(String.valueOf(year - 1990 + 1), new String(CipherUtil.calculateAge("9001012345678".getBytes(), 0)));
		assertEquals(String.valueOf(year - 2001 + 2), new String(CipherUtil.calculateAge("0101013345678".getBytes(), 1)));
		// another seventh digit, another length, a year still to come
		for (String input : new String[] {"9001015345678", "900101234567", "9901013345678"}) {
			assertEquals(input, new String(CipherUtil.calculateAge(input.getBytes(), 0)));
		}
	}

	@Test
	void maskCopiesHidesDropsAndWritesLiterals() {
		// O copies a character, * hides one, X drops one and '-' is written without using any:
		// "90", "**", "-", then skip '0' and copy '1'.
		assertEquals("90**-1", CipherUtil.mask("9001013", "OO**-XO".getBytes()));
		// past the end of the text only literals are written
		assertEquals("1*-", CipherUtil.mask("12", "O*O-".getBytes()));
		// An empty pattern gives the text back unchanged.
		assertEquals("12", CipherUtil.mask("12", new byte[0]));
	}
}
