/*
 * Single callback that delivers a result flag, a list of SKU categories with their stats, and one
 * answer count entry together.
 */
package listeners;

import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderSkuCategoriesAndStats;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the SKU categories loaded by SkuCategoryLoadTask. */
public interface QuestionsResultListener {
    void onSkuCategoriesLoaded(boolean_custom result, ArrayList<HolderSkuCategoriesAndStats> skuCategories, AnswerCountForDisplay answerCount);
}
