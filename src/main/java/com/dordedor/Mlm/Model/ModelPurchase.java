package com.dordedor.Mlm.Model;

import java.util.List;

/**
 * One page of a paged list: kits on the home screen, purchases in the history.
 */
public class ModelPurchase {

    private String currentPage;
    private String lastPage;
    private String total;
    private List<PageData> pageData;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<PageData> getPageData() {
        return pageData;
    }

    public void setPageData(List<PageData> pageData) {
        this.pageData = pageData;
    }
}
