/*
 * Holds one page of payout records: the page numbers and total as strings and the list of Datapage
 * rows. Only the list has a getter; the page counters and total have setters only.
 */
package com.dordedor.Mlm.Model;

import java.util.List;

/**
 * One page of payout records.
 */
public class ModelPayout {

    private String currentPage;
    private String lastPage;
    private String total;
    private List<Datapage> pageData;

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<Datapage> getPageData() {
        return pageData;
    }

    public void setPageData(List<Datapage> pageData) {
        this.pageData = pageData;
    }
}
