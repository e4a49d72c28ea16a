/*
 * Holds a fixed table of provinces and their cities. A province's number is its row index, passed
 * around as a string.
 */
package com.telnolor.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 省份和城市（SelectLocationAC、AddressActivity）：省份的编号是它在表中的序号
 */
public class CityDao {
	/** 每行：省份，其后是它的城市 */
	private static final String[][] TABLE = {
			{"北京", "北京"}, {"天津", "天津"}, {"上海", "上海"}, {"重庆", "重庆"},
			{"河北", "石家庄", "唐山", "秦皇岛", "邯郸", "保定"},
			{"山西", "太原", "大同", "阳泉", "长治", "晋中"},
			{"内蒙古", "呼和浩特", "包头", "赤峰", "鄂尔多斯"},
			{"辽宁", "沈阳", "大连", "鞍山", "抚顺", "丹东"},
			{"吉林", "长春", "吉林", "四平", "延边"},
			{"黑龙江", "哈尔滨", "齐齐哈尔", "牡丹江", "大庆"},
			{"江苏", "南京", "无锡", "徐州", "常州", "苏州", "南通"},
			{"浙江", "杭州", "宁波", "温州", "嘉兴", "绍兴", "金华"},
			{"安徽", "合肥", "芜湖", "蚌埠", "安庆"},
			{"福建", "福州", "厦门", "莆田", "泉州", "漳州"},
			{"江西", "南昌", "景德镇", "九江", "赣州"},
			{"山东", "济南", "青岛", "淄博", "烟台", "潍坊"},
			{"河南", "郑州", "开封", "洛阳", "新乡", "南阳"},
			{"湖北", "武汉", "黄石", "宜昌", "襄阳", "荆州"},
			{"湖南", "长沙", "株洲", "湘潭", "衡阳", "岳阳"},
			{"广东", "广州", "深圳", "珠海", "汕头", "佛山", "东莞"},
			{"广西", "南宁", "柳州", "桂林", "北海"},
			{"海南", "海口", "三亚"},
			{"四川", "成都", "自贡", "绵阳", "乐山", "宜宾"},
			{"贵州", "贵阳", "遵义", "安顺"},
			{"云南", "昆明", "曲靖", "玉溪", "大理", "丽江"},
			{"西藏", "拉萨", "日喀则"},
			{"陕西", "西安", "宝鸡", "咸阳", "延安"},
			{"甘肃", "兰州", "天水", "酒泉"},
			{"青海", "西宁", "海东"},
			{"宁夏", "银川", "石嘴山"},
			{"新疆", "乌鲁木齐", "克拉玛依", "喀什"},
			{"香港", "香港"}, {"澳门", "澳门"}, {"台湾", "台北", "高雄", "台中"}};

	/**
	 * Returns the first entry of each row in table order, for example "北京" first and "台湾" last.
	 */
	public static ArrayList<String> getProvince() {
		ArrayList<String> provinces = new ArrayList<String>();
		for (String[] row : TABLE) {
			provinces.add(row[0]);
		}
		return provinces;
	}

	/** 省份的编号，没有这个省份时为 null */
	public static String getProID(String province) {
		// Linear search by exact name; "北京" gives "0" and "河北" gives "4".
		for (int i = 0; i < TABLE.length; i++) {
			if (TABLE[i][0].equals(province)) {
				return String.valueOf(i);
			}
		}
		return null;
	}

	public static ArrayList<String> getCity(String proID) {
		// A null or non-numeric id throws NumberFormatException, and a number outside the table
		// throws ArrayIndexOutOfBoundsException; "4" gives 石家庄, 唐山, 秦皇岛, 邯郸 and 保定.
		List<String> row = Arrays.asList(TABLE[Integer.parseInt(proID)]);
		// Skips the province name at index 0 and returns a copy the caller may change.
		return new ArrayList<String>(row.subList(1, row.size()));
	}
}
