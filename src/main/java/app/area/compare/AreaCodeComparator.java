/*
 * Orders area records by their code read as a decimal integer, so "9" sorts before "10".
 */
package app.area.compare;

import com.priratix.api.sso.bean.AreaInfo;

import java.util.Comparator;

public class AreaCodeComparator implements Comparator<AreaInfo> {

    @Override
    public int compare(AreaInfo o1, AreaInfo o2) {
        try {
            int code1 = Integer.parseInt(o1.code);
            int code2 = Integer.parseInt(o2.code);
            if (code1 > code2) {
                return 1;
            } else if (code1 < code2) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            // Any failure, such as a null record or a code like "abc", makes the pair compare
            // equal and return 0.
            return 0;
        }

    }
}
