package com.chinamobile.contacts.sdk.merge;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量操作一系列的ContentProviderOperation
 * 调用{@link #execute()}  会将所有当前存在的 ContentProviderOperations 应用
 */
public final class BatchOperation2 {
    /**
     * {@link ContentResolver} 用来申请受理
     */
    private final ContentResolver resolver;
    /**
     * 操作队列
     */
    private final ArrayList<ContentProviderOperation> operations;
    private final String tag = "BatchOperation";

    /**
     * The context is not kept; only the resolver is used.
     */
    public BatchOperation2(Context context, ContentResolver resolver) {
        this.resolver = resolver;
        operations = new ArrayList<ContentProviderOperation>();
    }

    public int size() {
        return operations.size();
    }

    public void add(ContentProviderOperation cpo) {
        operations.add(cpo);
    }

    /**
     * 执行队列中的数据操作
     * <p>
     * 使用 {@link ContentResolver#applyBatch} API执行
     * <p>
     * 如果执行结果应用程序中的数据发生变化, 它会被提取并返回
     */
    public List<Uri>  execute() {
        List<Uri> resultList =new ArrayList<Uri>();
        // An empty queue skips the binder call and returns an empty list.
        if (0 == operations.size()) return resultList;
        try {
            // All queued operations go to the contacts authority in one batch; an operation from
            // another authority does not fit this call.
            ContentProviderResult[] cprSet = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            if (cprSet != null && cprSet.length>0) {
				// CP数据变化的结果会被返回
            	for(int i=0;i<cprSet.length;i++){
                    // Entries can be null, such as for updates and deletes, which report a count
                    // rather than a uri.
                    resultList.add(cprSet[i].uri);
            	}
            }
        } catch (OperationApplicationException e) {
            // Failures are logged and thrown on, so the caller learns the batch failed.
            Log.e(tag, "storing contact data failed", e);
            throw new IllegalStateException("storing contact data failed", e);
        } catch (RemoteException e) {
            Log.e(tag, "storing contact data failed", e);
            throw new IllegalStateException("storing contact data failed", e);
        } 
        // Cleared on success only; a failure throws before this and leaves the queue as it was.
        operations.clear();

        return resultList;
    }
}
