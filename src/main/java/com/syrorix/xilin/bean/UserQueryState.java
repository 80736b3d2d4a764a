/*
 * Holds the paging state of one user search: a keyword, a page index and size, a user list, and
 * loading, failed and has-next-page flags. It only stores values; callers decide how pages
 * advance.
 */
package com.syrorix.xilin.bean;

import java.io.Serializable;
import java.util.List;

public class UserQueryState implements Serializable {
    private boolean loading;
    private boolean hasNextPage;
    private String keyword;
    private boolean failed;
    /**
     * Starts null, unlike the lists in UserListResponse, until setUsers is called; setUsers keeps
     * the caller's list itself.
     */
    private List<UserListResponse.UserSummary> users;
    /**
     * Both start at 0; nothing checks that they are non-negative.
     */
    private int pageIndex, pageSize;

    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public List<UserListResponse.UserSummary> getUsers() {
        return users;
    }

    public void setUsers(List<UserListResponse.UserSummary> users) {
        this.users = users;
    }

    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public boolean getFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
