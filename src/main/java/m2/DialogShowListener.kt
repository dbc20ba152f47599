package m2

typealias DialogShowListener = sheets.DialogShowListener
