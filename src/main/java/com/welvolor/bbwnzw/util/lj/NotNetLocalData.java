/*
 * Seeds local channel data. The constructor fills four parallel lists with channel ids, titles,
 * order numbers and states, then writes one row per id through ModuleUtil.insert. Index i of every
 * list describes one channel; for example, index 1 pairs id 39 with the second title, order 1 and
 * state "1".
 */
package com.welvolor.bbwnzw.util.lj;

import android.content.Context;

import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.ModuleUtil;

import java.util.ArrayList;
import java.util.List;

public class NotNetLocalData {
	private List<String> IdList = new ArrayList<String>();
	private List<String> titleList = new ArrayList<String>();
	private List<Integer> orderIdList = new ArrayList<Integer>();
	private List<String> stateList = new ArrayList<String>();
	ModuleUtil moduleUtil = new ModuleUtil();
	private String ID;
	private Context context;
	private String title;
	private Integer orderId;
	private String state;

	public NotNetLocalData(Context context) {
		this.context = context;
		initdata();
		// inserts reads the lists, so initdata must run before it.
		inserts();
	}

	private void initdata() {
		// The ids are strings, and their position in this list, not their value, links each one to
		// its title and order.
		IdList.add("0");
		IdList.add("39");
		IdList.add("44");
		IdList.add("58");
		IdList.add("53");
		IdList.add("81");
		IdList.add("40");
		IdList.add("52");
		IdList.add("56");
		IdList.add("54");
		IdList.add("49");
		IdList.add("51");
		IdList.add("50");
		titleList.add("首页");
		titleList.add("聚焦北部湾");
		titleList.add("珠乡杂谈");
		titleList.add("南珠体育");
		titleList.add("吃喝玩乐");
		titleList.add("旅游天地");
		titleList.add("色影天下");
		titleList.add("征婚交友");
		titleList.add("婚嫁喜宴");
		titleList.add("母婴亲子");
		titleList.add("宠物乐园");
		titleList.add("文艺之窗");
		titleList.add("网上咨询");
		orderIdList.add(0);
		orderIdList.add(1);
		orderIdList.add(2);
		orderIdList.add(3);
		orderIdList.add(4);
		orderIdList.add(5);
		orderIdList.add(6);
		orderIdList.add(7);
		orderIdList.add(8);
		orderIdList.add(9);
		orderIdList.add(10);
		orderIdList.add(11);
		orderIdList.add(12);
		orderIdList.add(13);
		// Every state entry is "1".
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
		stateList.add("1");
	}

	public  void inserts() {
		// The bound comes from IdList, which holds 13 ids, so 13 rows are inserted with orders 0
		// through 12.
		for (int i = 0; i < IdList.size(); i++) {
			ModuleUtil.insert(IdList.get(i), titleList.get(i), orderIdList.get(i),
					stateList.get(i), context);
			
		}
	}


}
