/*
 * Page count is the total over a page of ten, rounded up and at least one: 21 gives 3, and 0 gives
 * 1.
 */
package cn.solnovex.domail;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageTest {
	private static long pages(long total) {
		Page page = new Page();
		page.setTotalCount(total);
		return page.getPageCount();
	}

	@Test
	public void pageCountIsTheCeilingAndAtLeastOne() {
		assertEquals(1, pages(0));
		assertEquals(1, pages(9));
		assertEquals(1, pages(10));
		assertEquals(2, pages(20));
		assertEquals(3, pages(21));
	}
}
