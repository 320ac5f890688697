// Stand-in for the fastscroll library's bubble text provider (com.futuremind.recyclerfastscroll
// is not served by Maven Central): only the member the app calls.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
