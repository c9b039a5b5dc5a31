/*
 * Describes a people lookup. buildEndpoint turns guid, selector and an optional pid into the path
 * people/{guid}/{selector}[/{pid}]. Options such as fields, format, filter, count and startIndex
 * live in the inherited parameter map. setHasApp writes the three filter entries together, so it
 * replaces any filter set through the package-private filter setters. getDmmResponse builds a
 * DmmPeopleResponse from a received HTTP response, which then parses the body.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmPeopleResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;
import com.galratix.asdk.core.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DmmPeopleRequest extends DmmRequest<DmmPeopleResponse> {

    /**
     * selector, pid and guid are path segments rather than parameter-map entries, so they reach
     * the request only through buildEndpoint.
     */
    private String selector;
    private String pid;
    private String guid;
    /**
     * Holds the value of the last setHasApp call; the filter entries that call wrote hold the
     * effective filter.
     */
    private boolean hasApp = false;

    public DmmPeopleRequest(DmmApi api) {
        super(api);
        // Seeds an empty list under fields, so getFields returns a list unless a caller replaces
        // the entry; field names are added to this same list in place.
        getParameters().put("fields", new ArrayList<String>());
    }

    @Override
    protected String getJson() {
        return super.getJson();
    }

    @Override
    protected DmmPeopleResponse getDmmResponse(IHttpResponse response, Context context) {
        // The Context argument is unused, and DmmPeopleResponse is built without one. An
        // IOException while reading is printed and rethrown as a RuntimeException, so callers see
        // an unchecked exception.
        try {
            return new DmmPeopleResponse(this, response);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void buildEndpoint(Uri.Builder builder) {
        // appendEncodedPath adds each value as given, so guid, selector and pid must already be
        // URL-safe. For example, guid g1, selector s1 and pid p1 give people/g1/s1/p1.
        builder.appendEncodedPath("people");
        builder.appendEncodedPath(guid);
        builder.appendEncodedPath(selector);
        // pid is optional; without it the path ends at the selector.
        if (pid != null) {
            builder.appendEncodedPath(pid);
        }
    }

    /**
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * @param guid
     *            the guid to set
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * @return the selector
     */
    public String getSelector() {
        return selector;
    }

    /**
     * @param selector
     *            the selector to set
     */
    public void setSelector(String selector) {
        this.selector = selector;
    }

    /**
     * @return the pid
     */
    public String getPid() {
        return pid;
    }

    /**
     * @param pid
     *            the pid to set
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    @SuppressWarnings("unchecked")
    List<String> getFields() {
        // The unchecked cast relies on the fields entry being a list, which the constructor
        // guarantees unless it is overwritten.
        return (List<String>) getParameters().get("fields");
    }

    String getFormat() {
        return (String) getParameters().get("format");
    }

    void setFormat(String format) {
        getParameters().put("format", format);
    }

    String getFilterBy() {
        return (String) getParameters().get("filterBy");
    }

    void setFilterBy(String filterBy) {
        getParameters().put("filterBy", filterBy);
    }

    String getFilterOp() {
        return (String) getParameters().get("filterOp");
    }

    void setFilterOp(String filterOp) {
        getParameters().put("filterOp", filterOp);
    }

    String getFilterValue() {
        return (String) getParameters().get("filterValue");
    }

    void setFilterValue(String filterValue) {
        getParameters().put("filterValue", filterValue);
    }

    /**
     * @return the count
     */
    public int getCount() {
        // setCount stores a boxed Integer under count; 0 is passed as the fallback for when the
        // key is absent.
        return Util.getInt(getParameters(), "count", 0);
    }

    /**
     * @param count
     *            the count to set
     */
    public void setCount(int count) {
        getParameters().put("count", count);
    }

    /**
     * @return the startIndex
     */
    public int getStartIndex() {
        return Util.getInt(getParameters(), "startIndex", 0);
    }

    /**
     * @param startIndex
     *            the startIndex to set
     */
    public void setStartIndex(int startIndex) {
        getParameters().put("startIndex", startIndex);
    }

    /**
     * @return the hasApp
     */
    public boolean isHasApp() {
        return hasApp;
    }

    /**
     * @param hasApp
     *            the hasApp to set
     */
    public void setHasApp(boolean hasApp) {
        this.hasApp = hasApp;
        // Passing true stores filterBy=hasApp, filterOp=equals and filterValue=true. Passing false
        // puts null under all three keys rather than removing them.
        if (hasApp) {
            setFilterBy("hasApp");
            setFilterOp("equals");
            setFilterValue("true");
        } else {
            setFilterBy(null);
            setFilterOp(null);
            setFilterValue(null);
        }
    }

}
