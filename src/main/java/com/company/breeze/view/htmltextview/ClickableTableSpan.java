package com.company.breeze.view.htmltextview;

import android.text.style.ClickableSpan;

/**
 * the abstract class of the special table span for the html tag "<table>"
 */

public abstract class ClickableTableSpan extends ClickableSpan {
    // the html doc of the table tag
    protected String tableHtml;
    public void setTableHtml(String tableHtml) {
        this.tableHtml = tableHtml;
    }

    public String getTableHtml() {
        return tableHtml;
    }
    /**
     * Gives a fresh span, so each table can hold its own tableHtml.
     */
    public abstract ClickableTableSpan newInstance();
}
