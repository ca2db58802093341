/*
 * Builds and caches the list of dialing-code areas, read from a string-array resource and grouped
 * by the initial of each name's pinyin. The first getCountryCodes call parses the array, adds four
 * fixed entries under the 常用 group and sorts everything with the inner comparator. It then numbers
 * each entry's position within its letter group. Later calls return the same cached list.
 */
package cn.garmevio.pMix.user.task;

import android.content.Context;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.bean.Area;

import com.elnenor.frame.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeManager {
    private static CountryCodeManager instance;
    private List<Area> countryList;

    public static CountryCodeManager getInstance() {
        if (instance == null) {
            synchronized (CountryCodeManager.class) {
                if (instance == null) {
                    instance = new CountryCodeManager();
                }
            }
        }
        return instance;
    }

    private CountryCodeManager() {
    }

    /**
     * Returns the cached list itself, so a caller that modifies it changes what every later caller
     * sees.
     */
    public List<Area> getCountryCodes(Context context) {
        if (countryList == null) {
           loadCountryCodes(context);
        }
        return countryList;
    }

    /**
     * 初始化国家/地区信息
     */
    private void loadCountryCodes(Context context) {
        countryList = new ArrayList<>();
        Map<String, Integer> positions = new HashMap<>();
        String[] countryList_ch = context.getResources().getStringArray(R.array.country_code_list_ch);
        for (String str : countryList_ch) {
            // Each array entry must have the form name*code; an entry without '*' makes code[1]
            // throw ArrayIndexOutOfBoundsException.
            String[] code = str.split("\\*");
            String name = code[0];
            String areaCode = code[1];
            String areaSortKey = PinyinUtils.getPinyin(name);
            String letter = PinyinUtils.getInitial(areaSortKey);
            Area dataBean = new Area();
            dataBean.setName(name);
            dataBean.setAreaSortKey(areaSortKey);
            dataBean.setAreaCode(areaCode);
            dataBean.setLetter(letter);
            countryList.add(dataBean);
        }
        // These four entries get the fixed letter 常用 instead of a pinyin initial, and the
        // comparator sorts that group before all others.
        countryList.add(createCountryItem("澳门", "+853"));
        countryList.add(createCountryItem("台湾", "+886"));
        countryList.add(createCountryItem("香港", "+852"));
        countryList.add(createCountryItem("中国", "+86"));
        Collections.sort(countryList, new CountryCodeComparator());

        // pos counts from 0 within each letter in sorted order. For example, the four 常用 entries
        // get 0 to 3, and the first entry of the next letter starts again at 0.
        for (Area country : countryList) {
            int pos;
            if (!positions.keySet().contains(country.getLetter())) {
                pos = 0;
                positions.put(country.getLetter(), pos);
            } else {
                Integer integer = positions.get(country.getLetter());
                pos = ++integer;
                positions.put(country.getLetter(), pos);
            }
            country.setPos(pos);
        }
    }

    private Area createCountryItem(String ch, String areaGode) {
        Area dataBean = new Area();
        dataBean.setName(ch);
        dataBean.setAreaSortKey(PinyinUtils.getPinyin(ch));
        dataBean.setLetter("常用");
        dataBean.setAreaCode(areaGode);
        return dataBean;
    }

    private class CountryCodeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            Area left = (Area) lhs;
            Area right = (Area) rhs;
            return compareItems(left, right);
        }

        /**
         * Entries with the same letter are ordered by pinyin sort key. Otherwise 常用 goes first, #
         * goes last, and other letters compare as strings, so A sorts before B.
         */
        public int compareItems(Area a, Area b) {
            if (a.getLetter().equals(b.getLetter())) {
                return a.getAreaSortKey().compareTo(b.getAreaSortKey());
            } else if (a.getLetter().equals("常用") || b.getLetter().equals("#")) {
                return -1;
            } else if (a.getLetter().equals("#") || b.getLetter().equals("常用")) {
                return 1;
            } else {
                return a.getLetter().compareTo(b.getLetter());
            }
        }
    }
}
