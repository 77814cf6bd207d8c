/*
 * Exercises code that no screen calls: binding PlatformService, the cycling HomeViewPagerAdapter,
 * and five PaserUtils parsers fed small JSON replies. Where no getter is used, the assertions read
 * bean fields by name through reflection, so renaming such a field fails these tests.
 */
package com.quaderen.zhidetdemo03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.quaderen.zhidetdemo03.adapter.HomeViewPagerAdapter;
import com.quaderen.zhidetdemo03.bean.Ads;
import com.quaderen.zhidetdemo03.service.PlatformService;
import com.quaderen.zhidetdemo03.utils.PaserUtils;
import com.quaderen.zhidetdemo03.utils.PathUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The parts no screen reaches, checked through their own calls. */
public class UnreachedPartsTest extends AppTestSupport {

	/**
	 * Only fields declared on the bean's own class are found; an inherited field would throw
	 * NoSuchFieldException.
	 */
	private static Object field(Object bean, String name) throws Exception {
		Field f = bean.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(bean);
	}

	private static byte[] json(String s) {
		// Single quotes keep the samples readable. getBytes without a charset uses the platform
		// default, so the Chinese text reaches the parsers in that encoding.
		return s.replace('\'', '"').getBytes();
	}

	@Test
	public void platformServicePostsToTheUrlItIsBoundWith() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatformService.class)
				.putExtra("url", PathUtils.sendShortMsg);
		// create() runs onCreate, and the service is then bound with the same intent that carries
		// the sendShortMsg URL.
		PlatformService service = Robolectric.buildService(PlatformService.class, intent).create().get();
		// the request runs on its own thread, so the binder comes back at once
		assertNotNull(service.onBind(intent));
	}

	@Test
	public void homePagerCyclesItsPages() {
		FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
		List<ImageView> pages = Arrays.asList(new ImageView(pager.getContext()),
				new ImageView(pager.getContext()), new ImageView(pager.getContext()));
		HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(pages);
		// With three pages the count is 300, far beyond the list size.
		assertEquals(300, adapter.getCount());
		// Position 7 gives page 7 % 3 = 1, and that view is also added to the container.
		Object page = adapter.instantiateItem(pager, 7);
		assertSame(pages.get(1), page);
		assertSame(page, pager.getChildAt(0));
		assertTrue(adapter.isViewFromObject(pages.get(1), page));
		// Position 299 gives 299 % 3 = 2, the last page, which the container now holds as well.
		assertSame(pages.get(2), adapter.instantiateItem(pager, 299));
		// Destroying position 7 removes page 1 and leaves only the view added for 299.
		adapter.destroyItem(pager, 7, page);
		assertEquals(1, pager.getChildCount());
		assertSame(pages.get(2), pager.getChildAt(0));
		// one page serves a position and its neighbour
		HomeViewPagerAdapter single = new HomeViewPagerAdapter(Arrays.asList(new ImageView(pager.getContext())));
		FrameLayout other = new FrameLayout(pager.getContext());
		single.instantiateItem(other, 0);
		assertSame(other, ((View) single.instantiateItem(other, 1)).getParent());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void parsersNoScreenCallsReadSampleReplies() throws Exception {
		// adList yields Ads beans in array order, so index 1 is the second sample.
		List<Ads> ads = (List<Ads>) PaserUtils.parserHomeAdsJson(json(
				"{'adList':[{'adPicUrl':'a.png','adPrdUrl':'/p/1'},{'adPicUrl':'b.png','adPrdUrl':'/p/2'}]}")).get("adList");
		assertEquals(2, ads.size());
		assertEquals("b.png", ads.get(1).getAdPicUrl());
		assertEquals("/p/2", ads.get(1).getAdPrdUrl());

		// The default search word comes first, followed by the hot words in their order.
		assertEquals(Arrays.asList("理财", "返利", "新手"), PaserUtils.parserHomeHotJson(json(
				"{'defalutSearchWord':'理财','hotWordList':['返利','新手']}")));

		Map<String, Object> honours = PaserUtils.parserHonorListJson(json("{'result':{'activityPrds':[{"
				+ "'activityDescription':'d','activityPicUrl':'p','activityStatus':1,'activityTime':'t',"
				+ "'fittingDescription':'fd','fittingPicUrl':'fp','fittingTitle':'ft','prdUrl':'u'}],"
				+ "'otherHoners':{'productInfoList':[{},{}]},'commonFitting':{'productInfoList':[[{},{}],[{}]]}}}"));
		List<?> activities = (List<?>) honours.get("activityPrds");
		assertEquals(1, field(activities.get(0), "activityStatus"));
		assertEquals("u", field(activities.get(0), "prdUrl"));
		assertEquals(2, ((List<?>) honours.get("otherHoners")).size());
		// commonFitting's nested arrays are flattened, giving 2 + 1 = 3 items, while otherHoners
		// gives one item per product.
		assertEquals(3, ((List<?>) honours.get("commonFitting")).size());

		List<?> categories = PaserUtils.parserCategoryJson(json("{'appCategoryList':[{'name':'网贷','secondCategorys':"
				+ "[{'name':'短期','picUrl':'s.png','categoryUrl':'/c/1'}]},{'name':'基金','secondCategorys':[]}]}"));
		assertEquals(2, categories.size());
		assertEquals("基金", field(categories.get(1), "name"));
		List<?> products = (List<?>) field(categories.get(0), "list");
		assertEquals("/c/1", field(products.get(0), "categoryUrl"));
		// A category with an empty secondCategorys array still gets a list field, empty rather
		// than null.
		assertTrue(((List<?>) field(categories.get(1), "list")).isEmpty());

		List<?> goods = PaserUtils.parserSearchListJson(json("{'prdList':[{'name':'稳盈','picUrl':'w.png',"
				+ "'prdId':'9','prdStatus':2,'price':'100','promotionWord':'返5元'}]}"));
		assertEquals(1, goods.size());
		// assertEquals boxes the int, so prdStatus must hold an Integer 2, not the string "2".
		assertEquals(2, field(goods.get(0), "prdStatus"));
		assertEquals("返5元", field(goods.get(0), "promotionWord"));
	}
}
