/*
 * Turns the city XML into a three-level list: each CountryRegion element becomes a province, each
 * State inside it a city, and each City inside that a county. One pass over pull events tracks the
 * current province, city and county along with the lists being filled. A start tag creates the
 * object and its child list; the matching end tag attaches the children and appends the object to
 * its parent list. A level with no children is filled with one copy of its parent, so every
 * province has at least one city and every city at least one county.
 */
package com.syrarel.yuetu.component.AddressPicker;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class PullCityParser {
    /**
     * 解析XML
     */
    public ArrayList<AddressPicker.Province> parse(InputStream is) throws Exception {
        // Stays null until the START_DOCUMENT event, which is the parser's first event, so the
        // returned list exists even when the document holds no region.
        ArrayList<AddressPicker.Province> provinces = null;
        ArrayList<AddressPicker.City> cities = null;
        ArrayList<AddressPicker.County> counties = null;
        AddressPicker.Province province = null;
        AddressPicker.City city = null;
        AddressPicker.County county = null;
        //得到pull解析器
        XmlPullParser parser = Xml.newPullParser();
        //设置解析的数据源  第一个参数为输入流  第二个参数为字符集编码
        parser.setInput(is, "UTF-8");
        int event = parser.getEventType();//得到事件类型
        //直到文件的末尾
        while (event != XmlPullParser.END_DOCUMENT) {
            //根据事件类型处理
            switch (event) {
                case XmlPullParser.START_DOCUMENT://文档开始
                    provinces = new ArrayList<>();//实例化 provinces
                    break;
                // Attributes are read here because XmlPullParser exposes them only on start tags;
                // tags other than the three names are skipped.
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("CountryRegion")) {
                        // Each new region starts a fresh city list, so cities from the previous
                        // region never carry over.
                        cities = new ArrayList<>();
                        province = new AddressPicker.Province();
                        province.setAreaId(parser.getAttributeValue(null, "Code"));
                        province.setAreaName(parser.getAttributeValue(null, "Name"));

                    } else if (parser.getName().equals("State")) {
                        counties = new ArrayList<>();
                        city = new AddressPicker.City();
                        // A State without Code or Name takes the enclosing province's value: a
                        // region named A holding a nameless State yields a city also named A.
                        city.setAreaId(parser.getAttributeValue(null, "Code") == null ? province.getAreaId() : parser.getAttributeValue(null, "Code"));
                        city.setAreaName(parser.getAttributeValue(null, "Name") == null ? province.getAreaName() : parser.getAttributeValue(null, "Name"));

                    } else if (parser.getName().equals("City")) {
                        county = new AddressPicker.County();
                        county.setAreaId(parser.getAttributeValue(null, "Code"));
                        county.setAreaName(parser.getAttributeValue(null, "Name"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    //判断结束标记是否与开始标记同名
                    if (parser.getName().equals("CountryRegion")) {
                        // 没有下级城市时,用省自身作为唯一的城市和区县
                        if (cities != null && cities.size() != 0) {
                            province.setCities(cities);
                        } else {
                            // With no State children, the province gets one city and one county,
                            // both carrying the province's own id and name.
                            ArrayList<AddressPicker.City> defaultCities = new ArrayList<>();
                            ArrayList<AddressPicker.County> defaultCounties = new ArrayList<>();
                            AddressPicker.County defaultCounty = new AddressPicker.County();
                            defaultCounty.setAreaId(province.getAreaId());
                            defaultCounty.setAreaName(province.getAreaName());
                            defaultCounties.add(defaultCounty);
                            AddressPicker.City defaultCity = new AddressPicker.City();
                            defaultCity.setCounties(defaultCounties);
                            defaultCity.setAreaId(province.getAreaId());
                            defaultCity.setAreaName(province.getAreaName());
                            defaultCities.add(defaultCity);
                            province.setCities(defaultCities);
                        }
                        // 把该province添加至provinces集合中
                        provinces.add(province);
                        cities = null;
                    } else if (parser.getName().equals("State")) {
                        // 没有下级区县时,用城市自身作为唯一的区县
                        if (counties != null && counties.size() != 0) {
                            city.setCounties(counties);
                        } else {
                            // A State with no City children gets one county that copies the city's
                            // id and name.
                            ArrayList<AddressPicker.County> defaultCounties = new ArrayList<>();
                            AddressPicker.County defaultCounty = new AddressPicker.County();
                            defaultCounty.setAreaId(city.getAreaId());
                            defaultCounty.setAreaName(city.getAreaName());
                            defaultCounties.add(defaultCounty);
                            city.setCounties(defaultCounties);
                        }
                        // 把该city添加至cities集合中
                        cities.add(city);
                        counties = null;
                    } else if (parser.getName().equals("City")) {
                        // The county built at the City start tag is added only on its end tag,
                        // into the county list of the State that is currently open.
                        counties.add(county);
                    }
                    break;
            }
            event = parser.next();//进入下一个元素并触发相应事件
        }
        return provinces;
    }
}
