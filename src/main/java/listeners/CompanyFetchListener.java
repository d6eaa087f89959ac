package listeners;

import com.cynevio.fieldmetrics.pojos.Company;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.List;

/** Told by {@code LoginAuthenticator} when a login succeeded, with the companies of the user. */
public interface CompanyFetchListener {
    void onCompaniesFetched(List<Company> companies, boolean_custom flag);
}
