/*
 * Request holder that carries a service number and a confirm-or-reject value as plain strings.
 * Both are exposed through getters and setters, and neither value is checked.
 */
package com.galdarix.intelligent_community_tenement.bean;

public class TakeOrRejectRequestBean {

    String servicenum;



    String confirmat_or_reject;

    public String getServicenum() {
        return servicenum;
    }

    public void setServicenum(String servicenum) {
        this.servicenum = servicenum;
    }

    public String getConfirmat_or_reject() {
        return confirmat_or_reject;
    }

    public void setConfirmat_or_reject(String confirmat_or_reject) {
        this.confirmat_or_reject = confirmat_or_reject;
    }
}
