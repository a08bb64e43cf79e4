/*
 * Feeds a RegistManageAdapter four customers, runs its filter with several queries, and reads back
 * the names the adapter holds after each one. The filter works asynchronously, so filter waits for
 * its listener while idling the main looper, which delivers the results.
 */
package com.jalratix.ec.liandong.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalratix.ec.liandong.activity.navigate4.RegistManageActivity;
import com.jalratix.ec.liandong.bean.CunstomerRegist;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The filter of the filings list: a query matches a customer's name, the pinyin of the name, or
 * the mobile; a customer without a name never matches; an empty query shows all again.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistManageAdapterTest {

	@Test
	public void filterMatchesNamePinyinAndMobile() throws Exception {
		List<CunstomerRegist> all = new ArrayList<>();
		all.add(regist("张三", "13900000001"));
		all.add(regist("张伟", "13700000002"));
		all.add(regist("李四", "13900000003"));
		all.add(regist("", "13900000004"));
		RegistManageAdapter adapter = new RegistManageAdapter(
				Robolectric.buildActivity(RegistManageActivity.class).get(), all);

		// zhang matches both 张 names through pinyin, zhangsan only one; 139 matches the mobiles of
		// 张三 and 李四 but not the nameless customer, whose mobile also starts with 139.
		assertEquals(List.of("张三", "张伟"), filter(adapter, "zhang"));
		assertEquals(List.of("张三"), filter(adapter, "zhangsan"));
		assertEquals(List.of("张三"), filter(adapter, "张三"));
		assertEquals(List.of("李四"), filter(adapter, "lisi"));
		assertEquals(List.of("张三", "李四"), filter(adapter, "139"));
		assertEquals(List.of(), filter(adapter, "wang"));
		// An empty query restores all four, the nameless one included.
		assertEquals(4, filter(adapter, "").size());
	}

	private static List<String> filter(RegistManageAdapter adapter, String query) throws InterruptedException {
		boolean[] done = new boolean[1];
		adapter.getFilter().filter(query, count -> done[0] = true);
		// Polls for at most ten seconds; on timeout it reads whatever the adapter holds, so the
		// assertion fails rather than the wait.
		long end = System.currentTimeMillis() + 10000;
		while (!done[0] && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((CunstomerRegist) adapter.getItem(i)).getCustomerName());
		}
		return names;
	}

	private static CunstomerRegist regist(String name, String mobile) {
		CunstomerRegist r = new CunstomerRegist();
		r.setCustomerName(name);
		r.setCustomerMobile(mobile);
		return r;
	}
}
