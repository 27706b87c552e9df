/*
 * Base model for application records, holding an applicant name, a creation time, an image list
 * and five picture strings, all read through getters; OpenExpense and OpenLeave extend it to
 * inherit these values.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenApplyFor {
    private String createName;
    private String gmtCreated;
    /**
     * Kept apart from pic1 through pic5; this class neither fills one from the other nor checks
     * them against each other.
     */
    private List<String> images;
    private String needApprove;
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;

    public String getCreateName() {
        return createName;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public List<String> getImages() {
        return images;
    }

    public String getNeedApprove() {
        return needApprove;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public String getPic5() {
        return pic5;
    }
}
