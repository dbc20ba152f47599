package l2

typealias SimpleListAdapter = adapters.SimpleListAdapter
