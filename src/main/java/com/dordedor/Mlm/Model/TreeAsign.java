/*
 * Gson target for a paged tree reply: each field is filled from the JSON key in its
 * SerializedName, so renaming a field is harmless but changing a key breaks parsing. Page rows,
 * predecessors and vacancies arrive as lists of model objects, while filled is a list of plain
 * strings. Appdata keeps one shared instance whose fields stay null until set.
 */
package com.dordedor.Mlm.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TreeAsign {

    @Expose
    @SerializedName("pageData")
    private List<TreePageData> treePageData;

    /**
     * currentPage, total and lastPage are kept as strings, so numeric use needs parsing, which
     * fails on null or non-numeric text.
     */
    @Expose
    @SerializedName("currentPage")
    private String Currentpage;
    @Expose
    @SerializedName("total")
    private String total;
    @Expose
    @SerializedName("lastPage")
    private String lastPage;
    @Expose
    @SerializedName("predecesors")
    private List<Predecesors> predecesors;
    @Expose
    @SerializedName("vacant")
    private List<Vacant> vacant;
    @Expose
    @SerializedName("filled")
    private List<String> filled;

    public List<TreePageData> getTreePageData() {
        return treePageData;
    }

    public void setTreePageData(List<TreePageData> treePageData) {
        this.treePageData = treePageData;
    }

    public String getCurrentpage() {
        return Currentpage;
    }

    public void setCurrentpage(String Currentpage) {
        this.Currentpage = Currentpage;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public List<Predecesors> getPredecesors() {
        return predecesors;
    }

    public void setPredecesors(List<Predecesors> predecesors) {
        this.predecesors = predecesors;
    }

    public List<Vacant> getVacant() {
        return vacant;
    }

    public void setVacant(List<Vacant> vacant) {
        this.vacant = vacant;
    }

    public List<String> getFilled() {
        return filled;
    }

    public void setFilled(List<String> filled) {
        this.filled = filled;
    }
}
