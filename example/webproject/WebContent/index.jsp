<html><body>Shop: <%= new java.util.Date() %></body></html>
