// Stand-in for the Baidu search SDK (not served).
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    /**
     * The stub search ignores city and cityLimit, unlike Baidu.
     */
    String city;
    String keyword;
    boolean cityLimit;

    public SuggestionSearchOption city(String city) { this.city = city; return this; }
    public SuggestionSearchOption keyword(String keyword) { this.keyword = keyword; return this; }
    public SuggestionSearchOption citylimit(Boolean limit) { this.cityLimit = limit != null && limit; return this; }
}
