/*
 * Adapts a server reply whose status field is ret and payload is datas to the imported ApiResult
 * contract: ret becomes the code, ret 0 alone means success, and datas wins over the inherited
 * payload when set.
 */
package com.syrorix.im.net.model;

import com.zhouyou.http.model.ApiResult;

public class LTApiResult<T> extends ApiResult<T> {
    
    private int ret;
    private T datas;
    
    public void setRet(int ret) {
        this.ret = ret;
    }
    
    public void setDatas(T datas) {
        this.datas = datas;
    }
    
    @Override
    public int getCode() {
        return ret;
    }
    
    @Override
    public T getData() {
        if (datas != null)
            return datas;
        
        return super.getData();
    }

    @Override
    public boolean isOk() {
        return ret == 0;
    }
}
