/*
 * Feeds hand-written reply texts to the static parsers of the article, article-info,
 * periodical-search, periodical-info and recommended services and checks the objects they fill.
 * Several replies break off mid-record to pin down what a parse error keeps: records closed before
 * the break stay, and the one being read is dropped.
 */
package cn.solnovex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.solnovex.domail.Article;
import cn.solnovex.domail.ArticleInfo;
import cn.solnovex.domail.Page;
import cn.solnovex.domail.Periodical;
import cn.solnovex.domail.PeriodicalInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers of the web service's replies, android.util.Xml's pull parser underneath. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAndPeriodicalParsersTest {

	@Test
	public void articlesAreAppendedWithTheTotalAndABrokenReplyKeepsTheFinishedRecords() {
		List<Article> list = new ArrayList<Article>();
		Page page = new Page();
		// The second record has only an aid and still counts as one of the two.
		ArticleService.getArticle("<records><total>12</total><record><aid>a1</aid><title>T1</title><author>A</author>"
				+ "<periodical>P</periodical><keyword>K</keyword></record><record><aid>a2</aid></record></records>", list, page);
		// The total comes from the reply's total element, not from the number of records read.
		assertEquals(12, page.getTotalCount());
		assertEquals(2, list.size());
		Article first = list.get(0);
		assertEquals("a1|T1|A|P|K", first.getAid() + "|" + first.getTitle() + "|" + first.getAuthor() + "|"
				+ first.getPeriodical() + "|" + first.getKeyword());

		// The list is appended to, not replaced: a3 closes before the text breaks off and joins a1
		// and a2, while the unfinished a4 is left out, giving 3.
		ArticleService.getArticle("<records><total>12</total><record><aid>a3</aid></record><record><aid>a4", list, page);
		assertEquals(3, list.size());
		assertEquals("a3", list.get(2).getAid());
	}

	@Test
	public void articleInfoIsReadFromItsRecordAndIsNullWithoutOne() {
		ArticleInfo info = ArticleInfoService.getArticleInfo("<record><title>T</title><author>A</author><name>N</name>"
				+ "<keyword>K</keyword><abstract>B</abstract></record>");
		assertEquals("T|A|N|K|B", info.getTitle() + "|" + info.getAuthor() + "|" + info.getName() + "|"
				+ info.getKeyword() + "|" + info.getAbstruct());
		// A reply with no record element and a null reply both give null, not an empty object.
		assertNull(ArticleInfoService.getArticleInfo("<records></records>"));
		assertNull(ArticleInfoService.getArticleInfo(null));
		// A reply cut off after the title still gives an object holding the title read so far.
		assertEquals("T", ArticleInfoService.getArticleInfo("<record><title>T</title><author>").getTitle());
	}

	@Test
	public void periodicalSearchReadsEachRecordAndTheTotal() {
		List<Periodical> list = new ArrayList<Periodical>();
		Page page = new Page();
		PeriodicalSearchService.getPeriodicalSearch("<records><total>3</total><record><pid>p1</pid><title>T</title>"
				+ "<year>2012</year><issue>3</issue><embody>CA,PKU</embody></record><record><pid>p2", list, page);
		assertEquals(3, page.getTotalCount());
		assertEquals(1, list.size());
		Periodical p = list.get(0);
		// embody is kept as the raw comma-separated text.
		assertEquals("p1|T|2012|3|CA,PKU", p.getPid() + "|" + p.getTitle() + "|" + p.getYear() + "|" + p.getIssue()
				+ "|" + p.getEmbody());
	}

	@Test
	public void periodicalInfoKeepsItsFieldsApartFromItsArticles() {
		PeriodicalInfo info = PeriodicalInfoService.getPeriodicalInfo("<records><name>N</name><abstruct>B</abstruct>"
				+ "<cover>http://x/c_m.png</cover><sponsor>S</sponsor><editorial>E</editorial><cn>CN</cn><issn>IS</issn>"
				+ "<year>2012</year><issue>3</issue><record><aid>a1</aid><title>T1</title></record>"
				+ "<record><aid>a2</aid><title>T2</title></record></records>");
		assertEquals("N|B|http://x/c_m.png|S|E|CN|IS", info.getName() + "|" + info.getAbstruct() + "|" + info.getCover()
				+ "|" + info.getSponsor() + "|" + info.getEditorial() + "|" + info.getCn() + "|" + info.getIssn());
		// Records go to the article list, while the elements outside them fill the info fields.
		assertEquals(2, info.getArticleList().size());
		assertEquals("a2|T2", info.getArticleList().get(1).getAid() + "|" + info.getArticleList().get(1).getTitle());
		// Without a records root there is no info object.
		assertNull(PeriodicalInfoService.getPeriodicalInfo("<record><aid>a1</aid></record>"));
		PeriodicalInfo broken = PeriodicalInfoService.getPeriodicalInfo("<records><name>N</name><record><aid>a1");
		assertEquals("N", broken.getName());
		// A break inside a record keeps the fields read so far but leaves the article list null,
		// not partial.
		assertNull(broken.getArticleList());
	}

	@Test
	public void recommendedPeriodicalsAreAlwaysAList() {
		List<Periodical> list = RecommendPeriodicalService.getRecommendPeriodical("<records><record><pid>p1</pid>"
				+ "<title>T</title><year>2012</year><issue>3</issue><cover>http://x/c_m.png</cover></record>"
				+ "<record><pid>p2</pid>");
		assertEquals(1, list.size());
		Periodical p = list.get(0);
		assertEquals("p1|T|2012|3|http://x/c_m.png", p.getPid() + "|" + p.getTitle() + "|" + p.getYear() + "|"
				+ p.getIssue() + "|" + p.getCover());
		// A null reply gives an empty list rather than null, unlike the info parsers.
		assertTrue(RecommendPeriodicalService.getRecommendPeriodical(null).isEmpty());
	}
}
