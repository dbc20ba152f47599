package l2

typealias ItemViewFactories = adapters.ItemViewFactories
