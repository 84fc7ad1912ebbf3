// Stand-in for the ConvenientBanner library's CBViewHolderCreator: gives a new Holder for each
// banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T> {

	Holder<T> createHolder();
}
