/* Stand-in for SearchBox's custom.IOnSearchClickListener (com.wyt.searchbox), which no registry serves. */
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}
