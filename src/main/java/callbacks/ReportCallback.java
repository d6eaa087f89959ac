package callbacks;

import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderSkuCategoriesAndStats;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

/** Receives the SKU categories and answer count loaded by QuestionLoadTask. */
public interface ReportCallback {
    void onReportResult(boolean_custom result, ArrayList<HolderSkuCategoriesAndStats> skuCategories, AnswerCountForDisplay answerCount);
}
