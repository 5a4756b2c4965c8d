-- calc_v5.db (CalcDatabaseHelper): calculators (document.body is the HTML CalcViewActivity shows). Schema only.
CREATE TABLE dbversion(_id INTEGER PRIMARY KEY, version INTEGER NOT NULL, updated TEXT NOT NULL);
INSERT INTO dbversion VALUES(1, 4, '2024-01-01 00:00:00');
CREATE TABLE document(id INTEGER PRIMARY KEY, chapter_id INTEGER, title TEXT NOT NULL, body TEXT);
CREATE TABLE indexitem(id INTEGER PRIMARY KEY, name TEXT NOT NULL, indextype_id INTEGER NOT NULL);
CREATE TABLE indexitem_document(indexitem_id INTEGER NOT NULL, document_id INTEGER NOT NULL);
