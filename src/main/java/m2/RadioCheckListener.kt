package m2

typealias RadioCheckListener = sheets.RadioCheckListener
