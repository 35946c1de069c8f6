/*
 * Adapts CacheTable to the FileCache.DBase interface, copying between CacheBean objects and the
 * small result types FileCache reads. Each method makes a single table call, so locking is left to
 * CacheTable.
 */
package com.raltanor.cache;

import java.util.ArrayList;

public class CacheTablePackaging implements FileCache.DBase {

    private CacheTable table = new CacheTable();

    @Override
    public FindResult find(String key, int version) {
        // Takes the first row from findByKey, which is the highest version not below the request,
        // and returns its id and file name.
        ArrayList<CacheBean> vv = table.findByKey(key,version);
        if(vv != null && vv.size() > 0) {
            CacheBean cacheBean = vv.get(0);
            if (cacheBean != null) {
                FindResult res = new FindResult();
                res.id = cacheBean.getId();
                res.path = cacheBean.getPath();
                return res;
            }
        }
        // Null means no usable row, and FileCache.LookupThread then schedules a load.
        return null;
    }

    @Override
    public void listRows(RowHandler handler) {
        ArrayList<CacheBean> vv = table.listAll();
        for(CacheBean cacheBean : vv) {
            handler.onRow(cacheBean.getId(), cacheBean.getPath(), cacheBean.getSize(), cacheBean.getTime());
        }
    }

    /**
     * Returns the new row id, which FileCache.loadItem uses as the id of the ring item.
     */
    @Override
    public long insert(String key, int version, String path, long size, long time) {
        CacheBean cacheBean = new CacheBean();
        cacheBean.setKey(key);
        cacheBean.setVersion(version);
        cacheBean.setPath(path);
        cacheBean.setSize(size);
        cacheBean.setTime(time);
        return table.insert(cacheBean);
    }


    @Override
    public void delete(long id) {
        table.deleteById(id);
    }

    /**
     * Gives evictItem the stored path and size, or null when no row has that id.
     */
    @Override
    public GetResult get(long id) {
       Object object =  table.findById(id);
        if(object != null && object instanceof CacheBean){
            CacheBean cacheBean = (CacheBean) object;
            GetResult getResult = new GetResult();
            getResult.path = cacheBean.getPath();
            getResult.size = cacheBean.getSize();
            return getResult;
        }
        return null;
    }

}
