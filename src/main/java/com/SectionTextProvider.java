package com;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

/**
 * An adapter whose rows have a section title, shown in the fast scroller's bubble.
 */
public interface SectionTextProvider extends SectionTitleProvider {
}
