/*
 * Answers the data-binding framework's lookups for this module. Layout tags resolve through
 * LookupCache.cache, binding ids through BindingKeys.labels, and the base adapters mapper is
 * returned as the one dependency.
 */
package henry.zip.file.extractor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.BindingKeys;
import app.callbacks.LookupCache;

public class DataBinderMapperImpl extends DataBinderMapper {
  
  public static final SparseIntArray tagIds = new SparseIntArray(0);
  
  public DataBinderMapperImpl() {
  }
  
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Unknown layouts read 0 from tagIds and return null; a known layout whose view has no tag
    // throws.
    if (tagIds.get(layoutId) <= 0) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // A null or empty view array returns null before any lookup.
    if(view == null || view.length == 0) {
      return null;
    }
    if (tagIds.get(layoutId) <= 0) {
      return null;
    }
    Object tag = view[0].getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = (Integer) LookupCache.cache.get(tag);
    // A tag missing from the cache maps to 0, the same value returned for a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public final String convertBrIdToString(int localId) {
    return (String) BindingKeys.labels.get(localId);
  }
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
